package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.location;

/**
 * A city of the location list; the values are kept as the text UserConfig stores.
 */
public class City {
    /**
     * All fields are final: a City never changes once LocationText has built it.
     */
    private final String name;
    private final String state;
    private final String country;
    private final String latitude;
    private final String longitude;
    private final String timezone;

    public City(String name, String state, String country, String latitude, String longitude, String timezone) {
        this.name = name;
        this.state = state;
        this.country = country;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    // UTC offset as "07.00"
    public String getTimezone() {
        return timezone;
    }

    // What the autocomplete shows and filters on
    @Override
    public String toString() {
        // Adding the state tells cities of the same name apart, e.g. "Jakarta, DKI Jakarta".
        return name + ", " + state;
    }
}
