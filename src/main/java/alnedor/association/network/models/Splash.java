/*
 * Data holder for splash data: an integer version and three splash strings, each read through a
 * getter.
 */
package alnedor.association.network.models;

public class Splash {
    public int version;
    public String splash1;
    public String splash2;
    public String splash3;

    public int getVersion() {
        return version;
    }

    public String getSplash1() {
        return splash1;
    }

    public String getSplash2() {
        return splash2;
    }

    public String getSplash3() {
        return splash3;
    }
}
