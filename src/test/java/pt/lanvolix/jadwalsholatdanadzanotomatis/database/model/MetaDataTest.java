/*
 * Unit tests of MetaData lookups. find(type, sura, aya) returns the number of the mark of that
 * type containing an ayah, and getMarkStart and getMarkEnd return the first and last ayah of a
 * mark. The cases show type 1 as sura, 2 as page, 3 as juz and 4 as hizb quarter, with 604 pages,
 * 30 juz and 240 quarters.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.database.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MetaDataTest {

    private final MetaData metaData = new MetaData();

    /**
     * Marks are compared as "sura:aya" strings, so a failure message shows both numbers together.
     */
    private static void assertMark(int sura, int aya, MetaData.Mark mark) {
        assertEquals(sura + ":" + aya, mark.sura + ":" + mark.aya);
    }

    @Test
    public void ayatKursiIsOnPage42Juz3HizbQuarter17() {
        assertEquals(42, metaData.find(2, 2, 255));
        assertEquals(3, metaData.find(3, 2, 255));
        assertEquals(17, metaData.find(4, 2, 255));
        assertEquals(2, metaData.find(1, 2, 255));
        assertMark(2, 253, metaData.getMarkStart(2, 42));
        assertMark(2, 256, metaData.getMarkEnd(2, 42));
        // Juz 3 spans two suras, from 2:253 to 3:92, so its end lies in a later sura than its
        // start.
        assertMark(2, 253, metaData.getMarkStart(3, 3));
        assertMark(3, 92, metaData.getMarkEnd(3, 3));
    }

    @Test
    public void lastAyahClosesTheLastMarkOfEachType() {
        assertEquals(114, metaData.find(1, 114, 6));
        assertEquals(604, metaData.find(2, 114, 6));
        assertEquals(30, metaData.find(3, 114, 6));
        assertEquals(240, metaData.find(4, 114, 6));
        assertEquals(604, metaData.getMarkCount(2));
        assertEquals(240, metaData.getMarkCount(4));
        assertMark(114, 6, metaData.getMarkEnd(2, 604));
        assertMark(114, 6, metaData.getMarkEnd(1, 114));
        // The last hizb quarter, number 240, opens at 100:9 and runs to the final ayah.
        assertMark(100, 9, metaData.getMarkStart(4, 240));
    }

    @Test
    public void firstAyahOfASuraStartsItsMarks() {
        assertEquals(1, metaData.find(2, 1, 7));
        assertEquals(2, metaData.find(2, 2, 1));
        assertMark(2, 1, metaData.getMarkStart(2, 2));
        assertMark(1, 7, metaData.getMarkEnd(2, 1));
        assertMark(36, 1, metaData.getMarkStart(1, 36));
        assertMark(36, 83, metaData.getMarkEnd(1, 36));
        // 78:1 opens juz 30, while 77:50, the ayah just before it, is still in juz 29.
        assertEquals(30, metaData.find(3, 78, 1));
        assertEquals(29, metaData.find(3, 77, 50));
    }
}
