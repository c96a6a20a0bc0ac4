package app.core;

public class Config {

    public static boolean active;
}
