package brarovik.layout;

import java.util.ArrayList;
import java.util.List;

import brarovik.defaults.Messages;

/**
 * This class holds an alphabet and optional skip tokens for a choice set
 */
public class Choice
{
    private final Messages messages = Messages.getInstance();           //reference to the message source


    /**
     * set the skip tokens
     * validate. Cannot be longer than 4 chars
     * @param tokens a list of String tokens; null entries are ignored
     */
    public void setSkipTokens(final List<String> tokens)
    {
        if( tokens != null && ! tokens.isEmpty())
        {
            validateTokens( tokens );

            this.skipTokens = new ArrayList<String>();
            for( String token: tokens )
            {
                if( token != null )
                {
                    this.skipTokens.add( token );
                }
            }
        }
    }

    /**
     * validate all tokens and throw an exception
     * @param tokens a list of tokens
     * @exception IllegalArgumentException if any of the skip tokens is longer than 4 chars
     */
    private void validateTokens(final List<String> tokens ) throws IllegalArgumentException
    {
        for( String token: tokens )
        {
            if( token != null && token.length() > 4 )
            {
                throw new IllegalArgumentException( this.messages.skipTokenTooLong() );
            }
        }
    }



    /**
     * set the alphabet as an array list of character literals defining
     * a choice-set of characters
     * @param alpha an oredered list of character literals whose spread cover the desired choice-set
     * @exception IllegalArgumentException if the alphabet list is null or empty, has more than
     * 36 entries or contains duplicates
     */
    public void setAlphabet( final List<Character> alpha )
    {
        if( alpha == null || alpha.isEmpty() )
            throw new IllegalArgumentException( this.messages.alphabetEmpty() );
        if( alpha.size() > 36 )
            throw new IllegalArgumentException( this.messages.alphabetTooLarge() );
        this.alphabet = new ArrayList<Character>();
        for( Character c: alpha )
        {
            if( this.alphabet.contains( c ) )
            {
                throw new IllegalArgumentException( this.messages.alphabetDuplicate() );
            }
            this.alphabet.add( c );
        }
    }

    /**
     * get the skip tokens associated with this, Choice set
     */
    public List<String> getTitles()
    {
        return this.skipTokens;
    }

    /**
     * get the alphabet associated with this, Choice set
     */
    public List<Character> getCharacters()
    {
        return this.alphabet;
    }


    /**
     * default constructor
     */
    public Choice(){ }

    /**
     * construct an Choice set using only a defined alphabet
     * @param alphabet a list of character literals
     */
    public Choice( List<Character> alphabet)
    {
        setAlphabet( alphabet );
    }

    /**
     * construct an Alphabet Choice using an alphabet and a set of
     * possible skip tokens
     * @param alphabet a list of character literals
     * @param skipTokens a list of String tokens
     */
    public Choice( List<Character> alphabet, List<String> skipTokens)
    {
        setAlphabet( alphabet );
        setSkipTokens( skipTokens );
    }

    // local members to hold strings and property values
    private List<String> skipTokens;
    private List<Character> alphabet;
}
