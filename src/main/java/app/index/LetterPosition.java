/*
 * Pairs an index letter with the item index of its first row; position is mutable so the
 * descending scan in buildIndex can move the "#" entry. equals and hashCode use only the letter,
 * so entries with the same letter and different positions are equal.
 */
package app.index;

import app.util4.CommonUtils;

public final class LetterPosition {
    public final String letter;
    public int position;

    public LetterPosition(String letter, int position) {
        this.letter = letter;
        this.position = position;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LetterPosition.class != obj.getClass()) {
            return false;
        }
        return CommonUtils.equalsSafe(this.letter, ((LetterPosition) obj).letter);
    }

    @Override
    public int hashCode() {
        if (this.letter != null) {
            return this.letter.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "LetterPosition{letter='" + this.letter + "', position=" + this.position + '}';
    }
}
