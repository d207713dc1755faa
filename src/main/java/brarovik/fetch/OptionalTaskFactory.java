/*
 * Stores a config holder and up to three byte sources, then builds a new KeyBundle task on each
 * create call. When the optional source is null, create uses the three-argument KeyBundle
 * constructor; otherwise it uses the four-argument one, with the optional source between primary
 * and fallback.
 */
package brarovik.fetch;

import brarovik.codec5.ByteBlob;
import brarovik.source.ByteSource;
import brarovik.keys2.KeyBundle;

public class OptionalTaskFactory {


    // data
    private ConfigHolder source   = null;
    private ByteBlob     primary  = null;
    private ByteBlob     fallback = null;
    private ByteBlob     optional = null;


    // constructors
    public OptionalTaskFactory(ConfigHolder _conf , ByteSource _primary ,
                               ByteSource _fallback) {
        this( _conf , _primary , null , _fallback );
    }

    public OptionalTaskFactory(ConfigHolder _conf , ByteSource _primary , ByteSource _optional ,
                               ByteSource _fallback) {

        // var
        this.source   = _conf;
        // Each cast throws ClassCastException unless the non-null source is a ByteBlob; null
        // passes the cast unchanged.
        this.primary  = (ByteBlob) _primary;
        this.optional = (ByteBlob) _optional;
        this.fallback = (ByteBlob) _fallback;
    }


    // methods
    public Task create() {

        // val
        Task ret = this.optional == null ?
                new KeyBundle( this.source.getConfig() , this.primary , this.fallback ) :
                new KeyBundle( this.source.getConfig() , this.primary , this.optional , this.fallback );


        // ret
        return(ret);
    }


}
