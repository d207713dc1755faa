package brarovik.operation;

import brarovik.buildinfo.Transaction;

public interface Source {

    /**
     * Return the source.
     * 
     * @return source
     */
    public Transaction getSource();

}
