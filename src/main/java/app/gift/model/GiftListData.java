package app.gift.model;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A gift (promoted app) list as loaded from the local store or the gift server: the gifts in
 * their order, and the show state of each stage where gifts are shown, by stage name.
 */
public final class GiftListData {
    public final ArrayList<GiftEntity> gifts = new ArrayList<>();
    public final HashMap<String, GiftStageState> stages = new HashMap<>();

    public boolean isEmpty() {
        return gifts.isEmpty();
    }

    /** An empty list is loaded again from the server without waiting for the update interval. */
    public boolean needsUpdate() {
        return gifts.isEmpty();
    }

    @Override
    public String toString() {
        return "GiftListData{gifts=" + gifts.size() + ", stages=" + stages.keySet() + '}';
    }
}
