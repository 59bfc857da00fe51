/*
 * Stand-in for the SDK's parsed tag, written from XmlTagParser's calls: its kind and the name, flag, type and value
 * read from its attributes, set through the Builder.
 */
package com.netease.htprotect.xml.model;

public final class XmlNode {
    public final int kind;
    public final String name;
    public final boolean flag;
    public final String type;
    public final String value;

    XmlNode(Builder builder, byte unused) {
        this.kind = builder.kind;
        this.name = builder.name;
        this.flag = builder.flag;
        this.type = builder.type;
        this.value = builder.value;
    }

    static final class Builder {
        private final int kind;
        private String name;
        private boolean flag;
        private String type;
        private String value;

        Builder(int kind, byte unused) {
            this.kind = kind;
        }

        void setName(String name) {
            this.name = name;
        }

        void setFlag(boolean flag) {
            this.flag = flag;
        }

        void setType(String type) {
            this.type = type;
        }

        void setValue(String value) {
            this.value = value;
        }
    }
}
