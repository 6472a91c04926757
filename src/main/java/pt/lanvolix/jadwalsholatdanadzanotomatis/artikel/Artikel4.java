/*
 * Shows the activity_artikel4 layout with the back arrow of Artikel1.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.artikel;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;

public class Artikel4 extends Artikel1 {

    public Artikel4() {
        super(R.layout.activity_artikel4);
    }
}
