/*
 * Holds the strings vCard and xCard unparsed and unchecked. The accessors keep the lowercase
 * prefix, as getvCard and getxCard.
 */
package brarovik.dto;

public class ContactCards {
    private String vCard;
    private String xCard;

    public String getvCard() {
        return vCard;
    }

    public String getxCard() {
        return xCard;
    }

    public void setvCard(String vCard) {
        this.vCard = vCard;
    }

    public void setxCard(String xCard) {
        this.xCard = xCard;
    }
}
