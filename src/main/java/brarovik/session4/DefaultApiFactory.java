/*
 * Subclass of ApiFactory that adds no members, so it inherits all of its behaviour unchanged.
 */
package brarovik.session4;

import brarovik.buildinfo.ApiFactory;

public class DefaultApiFactory extends ApiFactory {
}
