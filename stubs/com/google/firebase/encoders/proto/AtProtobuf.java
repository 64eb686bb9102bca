// Stand-in for firebase-encoders-proto's AtProtobuf, named only by app.handlers.ViewUtils.withTag
// (never called): builds the annotation giving a field its protobuf tag.
package com.google.firebase.encoders.proto;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AtProtobuf {

    /** A field's protobuf tag. */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Protobuf {
        int tag();
    }

    private int tag;

    public static AtProtobuf builder() {
        return new AtProtobuf();
    }

    public AtProtobuf tag(int tag) {
        this.tag = tag;
        return this;
    }

    public Annotation build() {
        final int value = tag;
        // Unlike the library's annotation, this one has no intEncoding and keeps Object's equals,
        // hashCode and toString, so two builds with the same tag are not equal.
        return new Protobuf() {
            @Override
            public int tag() {
                return value;
            }

            @Override
            public Class<? extends Annotation> annotationType() {
                return Protobuf.class;
            }
        };
    }
}
