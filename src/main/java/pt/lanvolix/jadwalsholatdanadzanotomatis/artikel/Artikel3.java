/*
 * Shows the activity_artikel3 layout with the back arrow of Artikel1.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.artikel;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;

public class Artikel3 extends Artikel1 {

    public Artikel3() {
        super(R.layout.activity_artikel3);
    }
}
