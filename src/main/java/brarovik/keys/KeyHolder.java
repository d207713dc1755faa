/*
 * Pairs a KeyProvider with DomainParameters and wraps, in a KeyWrapperImpl, the key that the
 * provider creates from the parameters' prime; the constructor dereferences both arguments, so
 * neither may be null.
 */
package brarovik.keys;

import brarovik.wrap.KeyWrapper;
import brarovik.wrap.KeyWrapperImpl;

import util.app.keys.KeyProvider;

public class KeyHolder implements KeyParameters
{
  public final KeyProvider provider;
  public final DomainParameters params;
  public final KeyWrapper wrapper;

  public KeyHolder(KeyProvider provider, DomainParameters params)
  {
    this.provider = provider;
    this.params = params;
    this.wrapper = new KeyWrapperImpl(provider.createKey(params.getPrime()));
  }
}
