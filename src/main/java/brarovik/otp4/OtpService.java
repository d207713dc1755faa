/*
 * Contract for the object that ConfigLoader returns: it builds Outcome containers, looks up
 * GroupInfo stores by id or entry, and finds results by name.
 */
package brarovik.otp4;

import brarovik.data.Entry;
import brarovik.model.GroupInfo;
import brarovik.model.Result;
import brarovik.store.StoreException;

public interface OtpService {

	Outcome createContainer(GroupInfo.Type params, Outcome.Flags flags, OtpSession rules) throws StoreException;

	Outcome createContainerForEntry(Entry params, GroupInfo.Type flags, Outcome.Flags rules, OtpSession options) throws StoreException;

	<T extends Result> T resultByName(String name);

	GroupInfo storeForId(int id);

	GroupInfo storeForEntry(Entry rules) throws StoreException;
}
