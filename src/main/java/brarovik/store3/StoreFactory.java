/*
 * Instances come only from create(), which returns a new StoreFactory on every call.
 */
package brarovik.store3;

public class StoreFactory {

    private StoreFactory(){

    }

    public static StoreFactory create(){
        return new StoreFactory();
    }

}
