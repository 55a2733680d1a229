/*
 * Holds one flight as Gson builds it from the feed's JSON array. Nested objects become the static
 * inner classes, and a key missing from a flight leaves its field null.
 */
package Entity;

/**
 * One flight of the flight information feed. The field names are the feed's JSON names, so Gson
 * maps the feed to Flight[] as it is.
 */
public class Flight {
    public String flno, clas, mov, gate, sch, est, belt;
    public BeltInfo belt_info;
    public Routings routings;
    public Remark remark;

    public static class BeltInfo {
        public String fbag, lbag;
    }

    public static class Routings {
        public String[] en;
    }

    public static class Remark {
        public String en;
    }
}
