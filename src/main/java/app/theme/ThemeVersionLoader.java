package app.theme;

import android.text.TextUtils;

import com.bumptech.glide.e_2;

import java.io.InputStream;

import app.util2.FileUtils;
import app.util4.CommonUtils;
import app.ads.model.ClassifyRecord;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeVersionLoader extends e_2 {
    @Override
    public final String z() {
        return "skin/themes_list_version.json";
    }

    @Override
    public final String J() {
        return FileUtils.getExternalFilesDirPath() + "Skins/themes_list_version.json";
    }

    @Override
    public final String I() {
        return "https://themes.example/hdvideo/themes_list_version.json";
    }

    @Override
    public final Object T(InputStream inputStream) throws JSONException {
        String text = CommonUtils.readStreamText(inputStream, null);
        // Empty or absent text yields null instead of a record, while malformed JSON makes the
        // JSONObject constructor throw JSONException to the caller.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(text);
        ClassifyRecord classifyRecord = new ClassifyRecord();
        classifyRecord.classify = jsonObject.optString("code", "100");
        // optString gives an empty string for an absent key; parseIntOrDefault is given 48 here
        // and 0 for minAppVersion.
        classifyRecord.mainCount = CommonUtils.parseIntOrDefault(48, jsonObject.optString("interval"));
        classifyRecord.extraCount = CommonUtils.parseIntOrDefault(0, jsonObject.optString("minAppVersion"));
        return classifyRecord;
    }
}
