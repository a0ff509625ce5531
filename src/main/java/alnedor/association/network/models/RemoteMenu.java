package alnedor.association.network.models;

public class RemoteMenu {
    public int id;
    public String menu;

    public int getId() {
        return id;
    }

    public String getMenu() {
        return menu;
    }

    /**
     * The id as a decimal string, used as the screen's back stack tag.
     */
    public String getStringId() {
        return String.valueOf(id);
    }
}
