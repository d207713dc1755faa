/*
 * Factory for related session objects. Most methods construct a new object on each call and pass
 * this instance to it, so those products share one PageSource. newChannel and newToken form a
 * chain: the Connector returned by newChannel calls back into newToken for EMV data.
 */
package brarovik.session4;

import java.util.List;
import brarovik.buildinfo.EmvSource;
import brarovik.cache2.PageCache;
import brarovik.codec6.ValidatorFactory;
import brarovik.command.CommandDispatcher;
import brarovik.validation.CheckerFactory;
import util.billing.EmvQrReader;
import util.app.cache.LicenseChecker;
import util.app.cache.PageRangeCache;
import util.emv.tlv.Route;
import util.emv.tlv.TlvTemplates;

public class PageSource {
    public CheckerFactory newCallback() {
        return new CheckerFactory(this);
    }

    public ValidatorFactory newRequest() {

        return new ValidatorFactory();

    }

    public PageCache newListener() {

        return new PageCache(this);
    }

    public List<Route> getItems() {

        // The list comes from TlvTemplates.getEntries given this source, not from a constructor
        // here.
        return TlvTemplates.getEntries(this);
    }

    public EmvSource newChannel() {

        return new Connector(this);
    }

    public PageRangeCache newBuilder() {

        return new PageRangeCache();
    }

    public LicenseChecker newConnection() {

        return new LicenseChecker(this);
    }

    public com.welrotec.idp.mobile.qr.emv.a newToken() {

        // Returns an EmvQrReader typed as the EMV class a. Connector.getEmvData returns this
        // result directly.
        return new EmvQrReader(this);
    }

    public CommandDispatcher newResponse() {

        return new CommandDispatcher(this);
    }
}
