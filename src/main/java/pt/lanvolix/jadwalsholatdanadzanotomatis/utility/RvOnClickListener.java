/*
 * Callback that reports a clicked list item by its integer position.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility;

public interface RvOnClickListener {
    void onItemClick(int position);
}
