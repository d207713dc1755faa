/*
 * Declares an empty package-level interface that carries the PackageDefaults annotation.
 */
package retrofit2.converter.gson;

@brarovik.annotations.PackageDefaults
interface d {
}
