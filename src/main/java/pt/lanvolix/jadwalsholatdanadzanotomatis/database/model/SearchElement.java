package pt.lanvolix.jadwalsholatdanadzanotomatis.database.model;

/**
 * One search hit: the ayah and its text.
 */
public class SearchElement {
    /**
     * A single hit; sura and ayah as stored in the quran table.
     */
    public final int sura;
    public final int ayah;
    public final String text;

    public SearchElement(int sura, int ayah, String text) {
        this.sura = sura;
        this.ayah = ayah;
        this.text = text;
    }
}
