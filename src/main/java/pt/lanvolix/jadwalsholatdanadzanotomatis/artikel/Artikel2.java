/*
 * Shows the activity_artikel2 layout with the back arrow of Artikel1.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.artikel;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;

public class Artikel2 extends Artikel1 {

    public Artikel2() {
        super(R.layout.activity_artikel2);
    }
}
