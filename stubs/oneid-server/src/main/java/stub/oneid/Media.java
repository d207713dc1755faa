// Stand-in for the OneID server (stubs/oneid-server): content made in code - the one-page PDF of a document
// (from its title), the provider icon PNG (one solid circle, colour from the id), and the vCard 4.0 / xCard of
// shared profile data (built from the sorted key=value properties the user signed).
package stub.oneid;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {
    private Media() {
    }

    // ---------------------------------------------------------------- PDF

    /** A minimal valid one-page PDF (A4) showing the title in Helvetica. */
    static byte[] pdf(String title) {
        String text = title == null ? "" : title.replaceAll("[^\\x20-\\x7e]", "?")
                .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 18 Tf 72 770 Td (" + text + ") Tj ET";
        List<String> objects = List.of(
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(b.length());
            b.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            b.append(String.format("%010d 00000 n \n", off));
        }
        b.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Number of page objects of an uncompressed PDF (0 when they cannot be seen). */
    static int pageCount(String pdfText) {
        Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(pdfText);
        int n = 0;
        while (m.find()) {
            n++;
        }
        return n;
    }

    // ---------------------------------------------------------------- PNG

    /** A 48x48 PNG with one solid circle whose colour comes from the seed's hash, on a transparent ground. */
    static byte[] png(String seed) {
        int size = 48;
        int h = seed.hashCode();
        int r = 64 + ((h >>> 16) & 0x7f), g = 64 + ((h >>> 8) & 0x7f), bl = 64 + (h & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        double c = (size - 1) / 2.0;
        for (int y = 0; y < size; y++) {
            raw.write(0);   // filter: none
            for (int x = 0; x < size; x++) {
                boolean in = (x - c) * (x - c) + (y - c) * (y - c) <= (size / 2.0 - 1) * (size / 2.0 - 1);
                raw.write(r);
                raw.write(g);
                raw.write(bl);
                raw.write(in ? 255 : 0);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 6)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- vCard and xCard

    /** One vCard property: name, parameters (e.g. TYPE=cell), value type for xCard, structured components. */
    private record Prop(String name, String type, String xValueType, List<String> components) {
    }

    private static Map<String, String> parse(String properties) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String line : properties.split("\n")) {
            int i = line.indexOf('=');
            if (i > 0) {
                m.put(line.substring(0, i), line.substring(i + 1));
            }
        }
        return m;
    }

    private static List<Prop> props(String properties) {
        Map<String, String> p = parse(properties);
        List<Prop> out = new ArrayList<>();
        String first = p.get("client.firstName");
        String last = p.get("client.lastName");
        if (first != null || last != null) {
            String fn = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
            out.add(new Prop("FN", null, "text", List.of(fn)));
            out.add(new Prop("N", null, "n", List.of(nz(last), nz(first), "", "", "")));
        } else {
            out.add(new Prop("FN", null, "text", List.of(nz(p.getOrDefault("client.halAlias", "")))));
        }
        if (p.containsKey("client.halAlias")) {
            out.add(new Prop("NICKNAME", null, "text", List.of(p.get("client.halAlias"))));
        }
        if (p.containsKey("client.dateOfBirth")) {
            String v = p.get("client.dateOfBirth");
            try {
                v = Instant.ofEpochMilli(Long.parseLong(v)).atZone(ZoneOffset.UTC).toLocalDate().toString().replace("-", "");
            } catch (NumberFormatException e) {
                // kept as given
            }
            out.add(new Prop("BDAY", null, "date", List.of(v)));
        }
        if (p.containsKey("client.contact.email")) {
            out.add(new Prop("EMAIL", null, "text", List.of(p.get("client.contact.email"))));
        }
        if (p.containsKey("client.contact.mobilePhone")) {
            out.add(new Prop("TEL", "cell", "uri", List.of("tel:" + p.get("client.contact.mobilePhone").replace(" ", ""))));
        }
        addAddress(out, p, "client.address.", "home");
        addAddress(out, p, "client.contact.deliveryAddress.", "postal");
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey();
            if (k.equals("client.taxNumber") || k.equals("client.personalIdentificationNumber")
                    || k.startsWith("client.personalDocument.") || k.startsWith("certificate.")) {
                String name = "X-ONEID-" + k.replaceFirst("^client\\.", "").replace('.', '-').toUpperCase();
                out.add(new Prop(name, null, "unknown", List.of(e.getValue())));
            }
        }
        return out;
    }

    private static void addAddress(List<Prop> out, Map<String, String> p, String prefix, String type) {
        if (p.containsKey(prefix + "address") || p.containsKey(prefix + "city") || p.containsKey(prefix + "zip")
                || p.containsKey(prefix + "country")) {
            out.add(new Prop("ADR", type, "adr", List.of("", "", nz(p.get(prefix + "address")), nz(p.get(prefix + "city")),
                    "", nz(p.get(prefix + "zip")), nz(p.get(prefix + "country")))));
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    static String vCard(String properties) {
        StringBuilder b = new StringBuilder("BEGIN:VCARD\r\nVERSION:4.0\r\n");
        for (Prop p : props(properties)) {
            StringBuilder line = new StringBuilder(p.name());
            if (p.type() != null) {
                line.append(";TYPE=").append(p.type());
            }
            if ("uri".equals(p.xValueType())) {
                line.append(";VALUE=uri");
            }
            line.append(':');
            for (int i = 0; i < p.components().size(); i++) {
                if (i > 0) {
                    line.append(';');
                }
                line.append(escapeV(p.components().get(i)));
            }
            b.append(fold(line.toString())).append("\r\n");
        }
        return b.append("END:VCARD\r\n").toString();
    }

    private static final Map<String, List<String>> X_PARTS = Map.of(
            "n", List.of("surname", "given", "additional", "prefix", "suffix"),
            "adr", List.of("pobox", "ext", "street", "locality", "region", "code", "country"));

    static String xCard(String properties) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<vcards xmlns=\"urn:ietf:params:xml:ns:vcard-4.0\"><vcard>");
        for (Prop p : props(properties)) {
            String el = p.name().toLowerCase();
            b.append('<').append(el).append('>');
            if (p.type() != null) {
                b.append("<parameters><type><text>").append(escapeX(p.type())).append("</text></type></parameters>");
            }
            List<String> parts = X_PARTS.get(p.xValueType());
            if (parts != null) {
                for (int i = 0; i < parts.size(); i++) {
                    b.append('<').append(parts.get(i)).append('>').append(escapeX(p.components().get(i)))
                            .append("</").append(parts.get(i)).append('>');
                }
            } else {
                String vt = p.xValueType();
                b.append('<').append(vt).append('>').append(escapeX(p.components().get(0))).append("</").append(vt).append('>');
            }
            b.append("</").append(el).append('>');
        }
        return b.append("</vcard></vcards>").toString();
    }

    private static String escapeV(String s) {
        return s.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;").replace("\n", "\\n");
    }

    private static String escapeX(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Lines longer than 75 octets are folded (RFC 6350 3.2). */
    private static String fold(String line) {
        byte[] bytes = line.getBytes(StandardCharsets.UTF_8);
        if (bytes.length <= 75) {
            return line;
        }
        StringBuilder b = new StringBuilder();
        int count = 0;
        for (int i = 0; i < line.length(); ) {
            int cp = line.codePointAt(i);
            int len = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
            if (count + len > 75) {
                b.append("\r\n ");
                count = 1;
            }
            b.appendCodePoint(cp);
            count += len;
            i += Character.charCount(cp);
        }
        return b.toString();
    }
}
