/*
 * Looks up fixed data for the 114 suras by sura number 1 to 114: the transliterated name and the
 * aya count. Each lookup reads index 114 minus the number. Both methods build their table on each
 * call and keep no state.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player;

public class ParamService {

    // Tables are stored in reverse order: index 0 is sura 114, index 113 is sura 1.
    public String getSurahName(int suraNumber) {
        // Zero gets a fallback text. Any other value outside 1 to 114 gives an index outside the
        // array and throws ArrayIndexOutOfBoundsException.
        if(suraNumber == 0){
            return "Not Defined";
        }
        String [] surahName = {"An-Nas", "Al-Falaq", "Al-Ikhlas", "Al-Lahab", "An-Nasr", "Al-Kafirun", "Al-Kausar",
                "Al-Ma'un", "Quraisy", "Al-Fil", "Al-Humazah", "Al-'Asr", "At-Takasur", "Al-Qari'ah", "Al-'Adiyat",
                "Az-Zalzalah", "Al-Bayyinah", "Al-Qadr", "Al-'Alaq", "At-Tin", "Asy-Syarh", "Ad-Duha", "Al-Lail",
                "Asy-Syams", "Al-Balad", "Al-Fajr", "Al-Ghasyiyah", "At-A'la", "At-Tariq", "Al-Buruj", "Al-Insyiqaq",
                "Al-Mutaffifin", "Al-Infitar", "At-Takwir", "'Abasa", "An-Nazi'at", "An-Naba'", "Al-Mursalat", "Al-Insan",
                "Al-Qiyamah", "Al-Muddassir", "Al-Muzzammil", "Al-Jinn", "Nuh", "Al-Ma'arij", "Al-Haqqah", "Al-Qalam",
                "Al-Mulk", "At-Tahrim", "At-Talaq", "At-Tagabun", "Al-Munafiqun", "Al-Jumu'ah", "As-Saff", "Al-Mumtahanah",
                "Al-Hasyr", "Al-Mujadalah", "Al-Hadid", "Al-Waqi'ah", "Ar-Rahman", "Al-Qamar", "An-Najm", "At-Tur",
                "Az-Zariyat", "Qaf", "Al-Hujurat", "Al-Fath", "Muhammad", "Al-Ahqaf", "Al-Jasiyah", "Ad-Dukhan",
                "Az-Zukhruf", "Asy-Syura", "Fussilat", "Gafir", "Az-Zumar", "Sad", "As-Saffat", "Yasin", "Fatir",
                "Saba'", "Al-Ahzab", "As-Sajdah", "Luqman", "Ar-Rum", "Al-Ankabut", "Al-Qasas", "An-Naml", "Asy-Syu'ara",
                "Al-Furqan", "An-Nur", "Al-Mu'minun", "Al-Hajj", "Al-Anbiya", "Taha", "Maryam", "Al-Kahf", "Al-Isra'",
                "An-Nahl", "Al-Hijr", "Ibrahim", "Ar-Ra'd", "Yusuf", "Hud", "Yunus", "At-Taubah", "Al-Anfal", "Al-A'raf",
                "Al-An'am", "Al-Ma'idah", "An-Nisa'", "Ali'Imran", "Al-Baqarah", "Al-Fatihah"};
        // Sura 1 reads index 113, Al-Fatihah; sura 114 reads index 0, An-Nas.
        return surahName[(114 - suraNumber)];
    }

    /**
     * There is no zero check here, so sura 0 gives index 114, one past the end, and throws.
     */
    public int getAyaCount(int suraNumber) {
        int[] suraParam = {6, 5, 4, 5, 3, 6, 3, 7, 4, 5, 9, 3, 8, 11, 11, 8, 8, 5, 19, 8, 8, 11, 21, 15, 20, 30, 26,
                19, 17, 22, 25, 36, 19, 29, 42, 46, 40, 50, 31, 40, 56, 20, 28, 28, 44, 52, 52, 30, 12, 12, 18, 11,
                11, 14, 13, 24, 22, 29, 96, 78, 55, 62, 49, 60, 45, 18, 29, 38, 35, 37, 59, 89, 53, 54, 85, 75, 88, 182,
                83, 45, 54, 73, 30, 34, 60, 69, 88, 93, 227, 77, 64, 118, 78, 112, 135, 98, 110, 111, 128, 99, 52, 43,
                111, 123, 109, 129, 75, 206, 165, 120, 176, 200, 286, 7};
        // Sura 2 reads index 112, which is 286; sura 1 reads index 113, which is 7.
        return suraParam[(114 - suraNumber)];
    }

}
