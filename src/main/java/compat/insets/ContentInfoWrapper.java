/*
 * Immutable holder: the content reference is set once in the constructor and never replaced.
 */
package compat.insets;

/**
 * A piece of content passed to a view, read through content.
 */
public final class ContentInfoWrapper {
    public final ContentInfoApi content;

    public ContentInfoWrapper(ContentInfoApi content) {
        this.content = content;
    }
}
