/*
 * Holds a single AppContext reference in a final field set once.
 */
package app.data;

import audio.effect.AppContext;

public final class PairHolder {
    public final AppContext pair;
    public PairHolder(AppContext ctx) { pair = ctx; }
}
