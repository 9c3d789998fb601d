/*
 * Immutable pair of a company object label and comment text. equals is not overridden, so two
 * instances compare by identity.
 */
package com.melsano.haccp.model;

import org.jetbrains.annotations.NotNull;

public final class CompanyComment {

    @NotNull
    private final String companyObject;
    @NotNull
    private final String comment;

    public CompanyComment(@NotNull String companyObject, @NotNull String comment) {
        this.companyObject = companyObject;
        this.comment = comment;
    }

    @NotNull
    public final String getCompanyObject() {
        return companyObject;
    }

    @NotNull
    public final String getComment() {
        return comment;
    }

}
