package fr.zenberel.skiplus.modules.tracking.core.model.rfid;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field where the user types the number of a ski pass (the ski pass editor's layout declares it).
 */
public class SkiPassEditText extends AppCompatEditText {

    public SkiPassEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
