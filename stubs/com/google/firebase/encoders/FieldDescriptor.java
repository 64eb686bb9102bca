// Stand-in for firebase-encoders' FieldDescriptor, named only by app.handlers.ViewUtils.withTag
// (never called): a field name with annotations describing how it is encoded.
package com.google.firebase.encoders;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    private final String name;
    private final Map<Class<? extends Annotation>, Annotation> properties;

    private FieldDescriptor(String name, Map<Class<? extends Annotation>, Annotation> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static final class Builder {
        private final String name;
        private final Map<Class<? extends Annotation>, Annotation> properties = new HashMap<>();

        /**
         * This constructor is public here; in firebase-encoders a Builder is obtained through
         * FieldDescriptor.builder(name), and this class does not offer that factory.
         */
        public Builder(String name) {
            this.name = name;
        }

        public Builder withProperty(Annotation property) {
            properties.put(property.annotationType(), property);
            return this;
        }

        public FieldDescriptor build() {
            return new FieldDescriptor(name, new HashMap<>(properties));
        }
    }
}
