package com.mikepenz.aboutlibraries.entity

/** One software library: its name, version, developers and licences, the first licence being the primary. */
public data class Library(
    public val name: String,
    public val artifactVersion: String?,
    public val developers: List<Developer>,
    public val licenses: List<License>,
)

/** A person or organisation that develops a [Library]. */
public data class Developer(
    public val name: String,
)

/** A licence of a [Library], with its SPDX id where it has one. */
public data class License(
    public val name: String,
    public val spdxId: String?,
)
