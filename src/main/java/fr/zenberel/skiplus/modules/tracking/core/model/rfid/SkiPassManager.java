package fr.zenberel.skiplus.modules.tracking.core.model.rfid;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's ski passes, kept on the device (Hawk). One per RFID number.
 */
public class SkiPassManager {

    private static final String SKI_PASSES = "SKI_PASSES";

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
}
