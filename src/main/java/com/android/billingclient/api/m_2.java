package com.android.billingclient.api;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;

import app.util2.ContentValuesMapper;

/**
 * Writes how often a gift was shown in one place into its database row: a is the place ("list",
 * "rate", "sidebar", with the counters l_count, r_count, s_count); the row is the one of the
 * gift's package. The counters themselves are raised by the code that shows the gift.
 */
public final class m_2 implements ContentValuesMapper {
    public final String a;

    public m_2(String place) {
        this.a = place;
    }

    @Override
    public String[] getColumnNames(Object gift) {
        return new String[]{((GiftEntity) gift).packageName};
    }

    @Override
    public void bindValues(ContentValues values, Object gift) {
        GiftEntity entity = (GiftEntity) gift;
        switch (a) {
            case "rate":
                values.put("r_count", entity.rCount);
                break;
            case "sidebar":
                values.put("s_count", entity.sCount);
                break;
            default:
                values.put("l_count", entity.lCount);
                break;
        }
    }

    /** Nothing is kept between two gifts. */
    @Override
    public void store(Object value) {
    }

    /** Nothing is kept between two gifts. */
    @Override
    public void onReset() {
    }
}
