/*
 * Mutable bean with a corner string and a page number, both null until set; neither value is
 * checked for range or format.
 */
package brarovik.dto;

public class SignaturePosition {
	private String corner;
	private Integer pageNumber;
	
	public  SignaturePosition() {
		
	}

	public String getCorner() {
		return corner;
	}

	public Integer getPageNumber() {
		return pageNumber;
	}

	public void setCorner(final String corner) {
		this.corner = corner;
	}

	public void setPageNumber(final Integer pageNumber) {
		this.pageNumber = pageNumber;
	}
}
