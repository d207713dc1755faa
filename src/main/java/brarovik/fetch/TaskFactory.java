/*
 * Keeps three byte sources from the constructor and, on each create call, builds a new SignedToken
 * task from them in the same order.
 */
package brarovik.fetch;

import brarovik.source.ByteSource;
import brarovik.keys2.SignedToken;

public class TaskFactory {


    // data
    private ByteSource first  = null;
    private ByteSource second = null;
    private ByteSource third  = null;


    // constructors
    public TaskFactory(ByteSource _firstData , ByteSource _secondData , ByteSource _thirdData ) {

        // var
        this.first  = _firstData;
        // Stored as given, with no null check.
        this.second = _secondData;
        this.third  = _thirdData;
    }


    // methods
    public Task create() {

        // val
        Task ret = new SignedToken( this.first , this.second , this.third );


        // ret
        return(ret);
    }


}
