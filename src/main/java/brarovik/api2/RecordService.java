/*
 * Declares what a record service offers: its name, attribute and value lookups, record and field
 * reads, field writes, removal and listing by type and criteria. Every method except setField can
 * report failure as a CodedException.
 */
package brarovik.api2;

import java.util.Hashtable;

import brarovik.net.CodedException;
import brarovik.record.Entry;

/**
 * Interface for different types of record services.
 */
public interface RecordService {
    public String getName() throws CodedException;

    public Hashtable<String,String> getAttributes(String value) throws CodedException;

    public void remove(String forName) throws CodedException;

    public String getValue(String forName) throws CodedException;

    public Entry[] getRecords( String name) throws CodedException;

    public String getField(String name,String field) throws CodedException;

    public String setField(String name,String field,Entry data);

    public Entry[] listRecords (String type, String criteria) throws CodedException;
}
