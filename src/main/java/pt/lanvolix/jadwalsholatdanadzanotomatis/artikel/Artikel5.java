/*
 * Shows the activity_artikel5 layout with the back arrow of Artikel1.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.artikel;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;

public class Artikel5 extends Artikel1 {

    public Artikel5() {
        super(R.layout.activity_artikel5);
    }
}
