/*
 * Holds one unit's notification choices; with Gson, the short field names become the keys of the
 * stored JSON.
 */
package models;

/**
 * A unit's notification settings, stored with Gson under "Notifications": a = unit id as text,
 * b = Arabic name, c = English name, d = subscribed to topic_<id>_1, e = subscribed to topic_<id>_2.
 */
public class NotificationItem {

    public String a;
    public String b;
    public String c;
    public boolean d;
    public boolean e;
}
