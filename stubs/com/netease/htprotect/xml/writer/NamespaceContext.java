/*
 * Stand-in for the SDK's namespace context, written from XmlWriter's calls: the namespaces in scope, the prefix
 * bound to a namespace URI, and the declarations not yet written on a start tag.
 */
package com.netease.htprotect.xml.writer;

import com.netease.htprotect.xml.parser.event.EndNamespace;
import com.netease.htprotect.xml.parser.event.StartNamespace;

import java.util.ArrayList;
import java.util.List;

final class NamespaceContext {
    private final List<Declaration> inScope = new ArrayList<>();
    private final List<Declaration> pending = new ArrayList<>();

    void add(StartNamespace namespace) {
        Declaration declaration = new Declaration(namespace.prefix(), namespace.uri());
        inScope.add(declaration);
        pending.add(declaration);
    }

    void end(EndNamespace namespace) {
        for (int i = inScope.size() - 1; i >= 0; i--) {
            Declaration declaration = inScope.get(i);
            if (declaration.uri.equals(namespace.uri())) {
                inScope.remove(i);
                pending.remove(declaration);
                return;
            }
        }
    }

    // The prefix bound to the namespace URI, or null if none is in scope.
    String uriFor(String uri) {
        for (int i = inScope.size() - 1; i >= 0; i--) {
            if (inScope.get(i).uri.equals(uri)) {
                return inScope.get(i).prefix;
            }
        }
        return null;
    }

    // The declarations added since the last call; each is handed out once.
    List<Declaration> declarations() {
        List<Declaration> result = new ArrayList<>(pending);
        pending.clear();
        return result;
    }

    static final class Declaration {
        final String prefix;
        final String uri;

        Declaration(String prefix, String uri) {
            this.prefix = prefix;
            this.uri = uri;
        }
    }
}
