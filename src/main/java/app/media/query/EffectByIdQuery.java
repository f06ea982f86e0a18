/*
 * Loads one equalizer Effect by its _id from a table picked by the type value. readRow turns that
 * row into an Effect with five band levels, or ten when the type is 1.
 */
package app.media.query;

import android.database.Cursor;

import com.prisario.mediaplayer.equalizer.Effect;

import app.common.BaseSingleDbQuery;

import com.bumptech.glide.c_2;

public final class EffectByIdQuery extends BaseSingleDbQuery {
	public final int tableType;
	public final int itemId;

	/**
	 * The argument order is reversed from the field order: the first argument is the row id and
	 * the second is the table type.
	 */
	public EffectByIdQuery(int i, int i2) {
		tableType=i2;
		itemId=i;
	}

	@Override
	public final String[] getSelectionArgs() {
		return new String[]{String.valueOf(itemId)};
	}

	@Override
	public final String getQuery() {
		// The text after from is whatever c_2.I returns for the stored type.
		return "select * from " + c_2.I(tableType) + " where _id = ?";
	}

	@Override
	public final Object readRow(Cursor cursor) {
		Effect effect = new Effect();
		effect.preset = cursor.getInt(cursor.getColumnIndex("_id"));
		effect.name = cursor.getString(cursor.getColumnIndex("name"));
        effect.virtualizer = tableType;
        // enabled is true only when the preset column is positive, while preset itself holds the
        // row's _id.
        effect.enabled = cursor.getInt(cursor.getColumnIndex("preset")) > 0;
        effect.setLevel(0, cursor.getInt(cursor.getColumnIndex("b1")));
        effect.setLevel(1, cursor.getInt(cursor.getColumnIndex("b2")));
        effect.setLevel(2, cursor.getInt(cursor.getColumnIndex("b3")));
        effect.setLevel(3, cursor.getInt(cursor.getColumnIndex("b4")));
        effect.setLevel(4, cursor.getInt(cursor.getColumnIndex("b5")));
        // The type copied into virtualizer sets the band count, so a type-1 table must supply b6
        // to b10.
        if (1 == effect.virtualizer) {
            effect.setLevel(5, cursor.getInt(cursor.getColumnIndex("b6")));
            effect.setLevel(6, cursor.getInt(cursor.getColumnIndex("b7")));
            effect.setLevel(7, cursor.getInt(cursor.getColumnIndex("b8")));
            effect.setLevel(8, cursor.getInt(cursor.getColumnIndex("b9")));
            effect.setLevel(9, cursor.getInt(cursor.getColumnIndex("b10")));
        }
		return effect;
	}
}
