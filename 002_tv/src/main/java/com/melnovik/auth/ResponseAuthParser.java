/*
 * Extracts the rspauth directive value from a digest challenge. The constructor tokenizes the
 * bytes, then scans every directive, and a later rspauth overwrites an earlier one. Any
 * DigestException, including a missing rspauth, is swallowed, so getResponseAuth returns null
 * rather than throwing.
 */
package com.melnovik.auth;

import java.util.Iterator;

import common.sasl.digest.client.auth.error.DigestException;

class ResponseAuthParser {
    private String responseAuth = null;

    ResponseAuthParser(byte[] challenge) {
        DirectiveTokenizer tokenizer = new DirectiveTokenizer(challenge);
        try {
            tokenizer.parse();
            parseDirectives(tokenizer);
        } catch (DigestException e) {
            // a malformed challenge leaves the response value unset
        }
    }

    public String getResponseAuth() {
        return this.responseAuth;
    }

    void parseDirectives(DirectiveTokenizer tokenizer) throws DigestException {
        Iterator<Directive> iterator = tokenizer.directives();
        while (iterator.hasNext()) {
            Directive directive = (Directive) iterator.next();
            if (directive.name().equals("rspauth")) {
                this.responseAuth = directive.value();
            }
        }
        // Throws when no rspauth directive was seen, and the constructor catches it.
        if (this.responseAuth == null) {
            throw new DigestException("Missing response-auth directive.");
        }
    }
}
