package fr.zenberel.skiplus.modules.tracking.core.model.rfid;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import fr.zenberel.skiplus.modules.tracking.core.model.media.MediaType;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Station;
import fr.zenberel.skiplus.modules.trackingcore.core.model.StationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's ski passes, kept on the device (Hawk). One per RFID number.
 */
public class SkiPassManager {

    private static final String SKI_PASSES = "SKI_PASSES";
    private static final String MEDIA_COUNTS = "SKI_PASS_MEDIA_COUNTS";

    private static SkiPassManager sharedInstance;

    private final List<SkiPass> skiPasses;

    private SkiPassManager() {
        List<SkiPass> stored = Hawk.get(SKI_PASSES);
        skiPasses = stored == null ? new ArrayList<>() : new ArrayList<>(stored);
    }

    public static synchronized SkiPassManager getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new SkiPassManager();
        }
        return sharedInstance;
    }

    /**
     * Forgets the ski passes (sign-out).
     */
    public static synchronized void resetSharedInstance(Context context) {
        Hawk.delete(SKI_PASSES);
        Hawk.delete(MEDIA_COUNTS);
        sharedInstance = null;
    }

    /**
     * Adds the pass unless one with its RFID number is there already.
     */
    public synchronized void addSkiPassIfMissing(SkiPass skiPass) {
        for (SkiPass known : skiPasses) {
            if (known.getRfid().equals(skiPass.getRfid())) {
                return;
            }
        }
        skiPasses.add(skiPass);
        Hawk.put(SKI_PASSES, skiPasses);
    }

    /**
     * The pass to show the media of: the one of the chosen station, else the first one; null without passes.
     */
    public synchronized SkiPass getCurrentSkiPass() {
        Station station = StationHelper.getSavedStation();
        for (SkiPass skiPass : skiPasses) {
            if (station != null && skiPass.getIdStation() == station.getId()) {
                return skiPass;
            }
        }
        return skiPasses.isEmpty() ? null : skiPasses.get(0);
    }

    /**
     * How many media of this kind the current pass had when they were last loaded; "-" when they never were.
     */
    public synchronized String getCurrentSkiPassMediaDisplayCount(MediaType type) {
        SkiPass skiPass = getCurrentSkiPass();
        Map<String, Integer> counts = Hawk.get(MEDIA_COUNTS, new HashMap<>());
        Integer count = skiPass == null ? null : counts.get(skiPass.getRfid() + "/" + type.getPath());
        return count == null ? "-" : String.valueOf(count);
    }

    /**
     * Keeps the number of media of this kind just loaded for the pass.
     */
    public synchronized void setMediaCount(SkiPass skiPass, MediaType type, int count) {
        Map<String, Integer> counts = Hawk.get(MEDIA_COUNTS, new HashMap<>());
        counts.put(skiPass.getRfid() + "/" + type.getPath(), count);
        Hawk.put(MEDIA_COUNTS, counts);
    }
}
