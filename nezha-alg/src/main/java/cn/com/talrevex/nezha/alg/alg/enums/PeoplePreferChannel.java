package cn.com.talrevex.nezha.alg.alg.enums;

/**
 * Channel an advert recommendation was scored by.
 */
public enum PeoplePreferChannel {
    FM_PREDICT(1);

    private final int id;

    PeoplePreferChannel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
