/*
 * Plain holder of player state: a playing flag, a message, and the current sura and aya numbers.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player;

public class MessageEvent {

    public int suraID, ayaNumber;
    public String message;
    public Boolean flag;

    public MessageEvent(Boolean playing, String msg, int sura, int aya) {
        message = msg;
        suraID = sura;
        ayaNumber = aya;
        flag = playing;
    }
}
