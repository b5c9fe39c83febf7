/*
 * Carries a navigation graph's single argument, module_id, as a boxed long in a name-keyed map,
 * and converts it to and from a Bundle or a SavedStateHandle. Both readers and both writers fall
 * back to 0 when the key is absent, so an instance read from either source always holds a value.
 * Builder assembles an instance by hand or copies an existing one, and build() snapshots its map
 * into the new instance.
 */
package fr.zenberel.skiplus.modules.myfriends;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class NavGraphArgs implements NavArgs {
  /**
   * Keyed by argument name; the only key used is module_id, stored as a boxed Long.
   */
  private final HashMap arguments = new HashMap();

  private NavGraphArgs() {
  }

  /**
   * putAll copies the entries, so setModuleId calls on a Builder after build() leave the built
   * instance unchanged.
   */
  private NavGraphArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static NavGraphArgs fromBundle(@NonNull Bundle bundle) {
    NavGraphArgs __result = new NavGraphArgs();
    // Sets this class's loader on the bundle before any read, so the values inside can be
    // unparcelled with it.
    bundle.setClassLoader(NavGraphArgs.class.getClassLoader());
    if (bundle.containsKey("module_id")) {
      long moduleId;
      moduleId = bundle.getLong("module_id");
      __result.arguments.put("module_id", moduleId);
    } else {
      __result.arguments.put("module_id", 0L);
    }
    return __result;
  }

  @NonNull
  public static NavGraphArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    NavGraphArgs __result = new NavGraphArgs();
    if (savedStateHandle.contains("module_id")) {
      long moduleId;
      // The stored value must be a Long for this cast and unboxing to succeed.
      moduleId = (Long) savedStateHandle.get("module_id");
      __result.arguments.put("module_id", moduleId);
    } else {
      __result.arguments.put("module_id", 0L);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public long getModuleId() {
    // Unboxes the stored Long, so the key must be present: both from* factories guarantee it, but
    // a Builder-made instance has it only after setModuleId.
    return (long) arguments.get("module_id");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("module_id")) {
      long moduleId = (long) arguments.get("module_id");
      __result.putLong("module_id", moduleId);
    } else {
      // Writes 0 when the key is missing, the same default the from* readers apply.
      __result.putLong("module_id", 0L);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("module_id")) {
      long moduleId = (long) arguments.get("module_id");
      __result.set("module_id", moduleId);
    } else {
      __result.set("module_id", 0L);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    NavGraphArgs that = (NavGraphArgs) object;
    if (arguments.containsKey("module_id") != that.arguments.containsKey("module_id")) {
      return false;
    }
    if (getModuleId() != that.getModuleId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the 64-bit id into an int by XORing its high and low halves; for id 5 the high half is
    // 0, so the result is 31 * 1 + 5 = 36.
    result = 31 * result + (int)(getModuleId() ^ (getModuleId() >>> 32));
    return result;
  }

  @Override
  public String toString() {
    return "NavGraphArgs{"
        + "moduleId=" + getModuleId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull NavGraphArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public NavGraphArgs build() {
      NavGraphArgs result = new NavGraphArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setModuleId(long moduleId) {
      this.arguments.put("module_id", moduleId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public long getModuleId() {
      return (long) arguments.get("module_id");
    }
  }
}
