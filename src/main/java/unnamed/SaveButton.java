/*
 * Unfocusable "Save…" button whose click goes to a SaveAnnotationsListener built with the post URL
 * and the ids. upload POSTs a multipart/form-data body with three text fields and the XML document
 * as a file part, then returns the server's response text. An I/O failure during the request
 * returns the shared error message instead.
 */
package unnamed;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

import java.awt.Font;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;

import org.w3c.dom.Document;

public final class SaveButton extends JButton {

	ZoomScrollPane canvas;
	
	private static String lineEnd = "\r\n";  
	private static String boundaryPrefix = "--";  
	/**
	 * Each part starts with the prefix plus this boundary, and the body ends with prefix, boundary
	 * and prefix. It is the same value that the Content-Type header declares.
	 */
	private static String boundary =  "*****iva*****";
	
	/**
	 * Returned when the request fails, and when a failed response has no error body.
	 */
	static String saveErrorMessage = "Sorry, the annotations could not be saved.";
	
	public SaveButton(ZoomScrollPane canvas, URL postUrl, String imageId, String userId) {
		super();
		
		this.canvas = canvas;

		setFocusable(false);
		setFont(new Font("SansSerif", Font.PLAIN, 10));
		setText("Save\u2026");
		
		addActionListener(new SaveAnnotationsListener(this, postUrl, imageId, userId));
	}
	
	
	/**
	 * The output is flushed and closed before the response code is read, so the whole body is sent
	 * first. The status is only printed, and the body text is returned whatever the status.
	 */
	final String upload(URL postUrl, String imageId, String userId, String description, Document doc) {
		try {
			// Open a HTTP connection to the URL
			HttpURLConnection conn = (HttpURLConnection)postUrl.openConnection();

			// Allow Inputs
			conn.setDoInput(true);

			// Allow Outputs
			conn.setDoOutput(true);

			// Don't use a cached copy.
			conn.setUseCaches(false);

			// Use a post method.
			conn.setRequestMethod("POST");

			conn.setRequestProperty("User-Agent", "iva-v1");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// Declares the boundary that every part separator below uses.
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			conn.connect();
			DataOutputStream dos = new DataOutputStream( conn.getOutputStream() );

			writeFormField(dos, "imageID", imageId);
			writeFormField(dos, "userID", userId);
			writeFormField(dos, "annotName", description);
			
			// The file name is the image id plus ".xml", so an id of 17 sends 17.xml.
			writeXmlFile(dos, doc, imageId + ".xml", "annotFile");

			// end multipart form data
			dos.writeBytes(boundaryPrefix + boundary + boundaryPrefix + lineEnd);
			dos.flush();
			dos.close();

			int responseCode = conn.getResponseCode();
			String responseMessage = conn.getResponseMessage();
			System.out.println("Saving annotations returned with response code " + responseCode + " " + responseMessage);

			// getInputStream throws for status 400 or above, and readResponse then reads the error
			// body instead.
			String responseContent = readResponse(conn);
			return responseContent;
		} catch (ProtocolException e) {
			e.printStackTrace();
			return saveErrorMessage;
		} catch (IOException e) {
			e.printStackTrace();
			return saveErrorMessage;
		}
	}
	
	
	/**
	 * Writes one text part: separator line, disposition header, blank line, value, line end.
	 * writeBytes writes only the low eight bits of each char. A write failure is printed and the
	 * caller carries on.
	 */
	private static void writeFormField(DataOutputStream dos, String name, String value) {
		try {
			dos.writeBytes(boundaryPrefix + boundary + lineEnd);
			dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(value);
			dos.writeBytes(lineEnd);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Writes the file part header with a text/xml type, serialises the document straight into the
	 * same stream, then ends the part with a line end.
	 */
	private static void writeXmlFile(DataOutputStream dos, Document doc, String fileName, String fieldName) {
		try {
			dos.writeBytes(boundaryPrefix + boundary + lineEnd);
			dos.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\";filename=\"" + fileName +  "\"" + lineEnd); 
			dos.writeBytes("Content-Type: text/xml;" + lineEnd);
			dos.writeBytes(lineEnd);
			
			OutputFormat format = new OutputFormat(doc);
			XMLSerializer serializer = new XMLSerializer(dos, format);
			serializer.serialize(doc);

			dos.writeBytes(lineEnd);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	// Reads the response body, or the error body if reading the response failed.
	private static String readResponse(HttpURLConnection conn) {
		try {
			// read success response
			return readBody(conn.getInputStream());
		} catch(IOException e) {
			// maybe we got an error...
			try {
				InputStream err = conn.getErrorStream();
				// No error body: the status alone says the save failed.
				if (err == null) {
					return saveErrorMessage;
				}
				return readBody(err);
			} catch (IOException ex) {
				// If reading the error body fails, the result is an empty string rather than the
				// error message.
				return "";
			}
		}
	}
	
	
	// Reads to end of stream in 4 KB chunks, decoded as UTF-8 across the chunk ends, and closes it.
	private static String readBody(InputStream stream) throws IOException {
		StringBuffer responseBody = new StringBuffer();
		int bufLength = 0;
		char[] buf = new char[4096];
		Reader in = new InputStreamReader(stream, StandardCharsets.UTF_8);

		// read returns -1 only at end of stream, and each pass appends just the chars it read.
		while ((bufLength = in.read(buf)) != -1) {
			responseBody.append(buf, 0, bufLength);
		}

		// Closes the underlying stream. The reader wrapping it is not closed separately.
		stream.close();
		return responseBody.toString();
	}
	
}
