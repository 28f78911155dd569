/*
 * Value for one row of the language list. code and name are fixed at construction. selected is the
 * only mutable field, and it flips through setSelected when another row is picked, or by direct
 * writes, since it is public.
 */
package app.genius.common.language;

/**
 * One entry of the language list: the code applied as a language tag ("default" follows the
 * system), the label shown in the list, and whether it is the current choice.
 */
public class Language {
    public final String code;
    public final String name;
    public boolean selected;

    public Language(String code, String name, boolean selected) {
        this.code = code;
        this.name = name;
        this.selected = selected;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
