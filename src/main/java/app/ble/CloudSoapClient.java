/*
 * Talks to a SOAP web service over HTTPS for DeviceSync. newRequest yields a SoapEnvelopeBuilder;
 * addParam calls collect child elements, and invoke wraps them into a complete envelope string.
 * callService posts that string through postXml, parses the reply into a DOM and narrows it to the
 * request's response element, which the extract and count methods then read.
 * DeviceSync.credentials supplies the connectionID placed first in every envelope, and
 * DeviceSync.defaultMode set to ALL makes postXml buffer the whole reply before parsing.
 */
package app.ble;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class CloudSoapClient extends DeviceSync {
    String templateName;

    CloudSoapClient() {
        this.templateName = "CloudSoapTemplate";
    }

    /**
     * Returns null when the reply does not parse, which callService reports as an empty response.
     */
    private Document postEnvelope(String envelope) throws CloudException {
        return this.postXml(envelope, true);
    }

    @Override
    Object callService(Request request) throws CloudException {
        // The cast holds for requests from newRequest, whose invoke returns the envelope text.
        String envelope = (String) request.invoke();

        try {
            Document document = this.postEnvelope(envelope);
            if (document != null) {
                Element result = document.getDocumentElement();
                // Without a response name the root element is returned. With one, exactly one
                // element of that tag must occur anywhere in the reply: two matches for a method
                // GetList throw CloudException code 0 with "GetList: 2(<>1) answers in service
                // message".
                if (request.getResponseName() != null) {
                    NodeList responses = result.getElementsByTagName(request.getResponseName());
                    if (responses.getLength() != 1) {
                        throw new CloudException(0, String.format("%s: %d(<>1) answers in service message", request.getMethodName(), responses.getLength()));
                    }

                    Node response = responses.item(0);
                    if (response instanceof Element) {
                        result = (Element) responses.item(0);
                    }
                }

                return result;
            } else {
                throw new CloudException(0, "Empty response from service");
            }
        } catch (CloudException e) {
            String.format("CloudException: response %d", e.getErrorCode());
            e.getCause();
            throw e;
        }
    }

    @Override
    int countItems(Object response) {
        // Counts every child node, text nodes included, so whitespace between child elements adds
        // to the count.
        return ((Element) response).getChildNodes().getLength();
    }

    @Override
    List<String> extractStrings(Object response, String tag) {
        ArrayList result = new ArrayList();
        if (response != null) {
            Element element = (Element) response;
            NodeList nodes = element.getElementsByTagName(tag);
            if (nodes.getLength() > 0) {
                for (int i = 0; i < nodes.getLength(); ++i) {
                    result.add(nodes.item(i).getTextContent());
                }
            }
        }

        return result;
    }

    @Override
    List<Pair> extractDevices(Object response) {
        ArrayList result = new ArrayList();
        if (response != null) {
            Element element = (Element) response;
            NodeList connections = element.getElementsByTagName("ConnectionsAvailableEx2");
            String listMessage = "decodeDeviceList() device list : " + connections.getLength();
            if (connections.getLength() != 0) {
                for (int i = 0; i < connections.getLength(); ++i) {
                    Element connection = (Element) connections.item(i);
                    try {
                        String deviceMessage = "decodeDeviceList() device list : " + this.toXmlString(connection);
                    } catch (TransformerException e) {
                        e.printStackTrace();
                    }

                    String serialNumber = connection.getElementsByTagName("SerialNumber").item(0).getTextContent();
                    String name;
                    if (connection.getElementsByTagName("FriendlyName").getLength() != 0 && !connection.getElementsByTagName("FriendlyName").item(0).getTextContent().equals("anyType{}")) {
                        name = connection.getElementsByTagName("FriendlyName").item(0).getTextContent();
                    } else {
                        name = "";
                    }

                    if (name.isEmpty()) {
                        name = serialNumber + " " + connection.getElementsByTagName("ProductName").item(0).getTextContent().split(" ")[0];
                    }

                    result.add(new Pair(serialNumber, name));
                }
            }
        }

        return result;
    }

    /**
     * Serializes the element to text with a default identity Transformer.
     */
    private String toXmlString(Element element) throws TransformerException {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        DOMSource source = new DOMSource(element);
        StreamResult output = new StreamResult(new StringWriter());
        transformer.transform(source, output);
        return output.getWriter().toString();
    }

    /**
     * The request steps run in order: write the UTF-8 body, then read the status, then read the
     * reply stream. An unresolvable host becomes CloudException code -1. Any other failure carries
     * the HTTP status if the connection can still report one, else -1; HttpsURLConnection throws
     * from getInputStream for statuses of 400 and up, so a 500 reply ends here with code 500.
     */
    private Document postXml(String xml, boolean logRequest) throws CloudException {
        HttpsURLConnection connection = null;
        URL url = null;
        int responseCode = -1;

        try {
            url = new URL("https://cloud.vendor.example/externalapp.asmx");
            connection = (HttpsURLConnection) url.openConnection();
            byte[] body = xml.getBytes("UTF-8");
            String message = "sendRequest(String xmlString) bytes " + body.length;
            if (DeviceSync.defaultMode == DeviceSync.SyncMode.ALL || logRequest) {
                message = "SEND XML: " + xml;
            }

            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // The length counts UTF-8 bytes, not characters, so "é" adds two.
            String contentLength = String.valueOf(body.length);
            connection.setRequestProperty("Content-Length", contentLength);
            connection.getOutputStream().write(body);
            connection.getOutputStream().flush();
            // getOutputStream has already opened the connection, so this connect call has no
            // further effect.
            connection.connect();
            int status = connection.getResponseCode();
            String statusMessage = "response code " + status;
            InputStream input = connection.getInputStream();
            // In ALL mode the reply is read fully and replayed from memory, because the connection
            // stream can be consumed only once.
            if (DeviceSync.defaultMode == DeviceSync.SyncMode.ALL) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream(4096);
                byte[] chunk = new byte[4096];

                int read;
                while ((read = input.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }

                buffer.flush();
                byte[] received = buffer.toByteArray();
                String receivedXml = new String(buffer.toString(StandardCharsets.UTF_8.name()));
                String receivedMessage = "RECEIVE XML: " + receivedXml;
                input = new ByteArrayInputStream(received);
            }

            return this.parseDocument(input);
        } catch (UnknownHostException e) {
            throw new CloudException(-1, e);
        } catch (Exception e) {
            if (connection != null) {
                try {
                    responseCode = connection.getResponseCode();
                } catch (IOException ignored) {
                }
            }

            String message = "getInputStream threw: Response code " + responseCode;
            if (responseCode == 404) {
                message = "NOT FOUND: " + (url != null ? url.toString() : "<not set>");
            }

            e.printStackTrace();
            throw new CloudException(responseCode, e);
        }
    }

    /**
     * Any parse failure prints a stack trace and returns null instead of throwing.
     */
    private Document parseDocument(InputStream input) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Service responses carry no DOCTYPE; refuse one where the parser supports it.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }

        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.parse(new InputSource(input));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String extractString(Object response, String tag) throws IllegalArgumentException {
        String result = "";
        if (response != null) {
            Element element = (Element) response;
            NodeList nodes = element.getElementsByTagName(tag);
            if (nodes.getLength() != 1) {
                throw new IllegalArgumentException(String.format("Tag '%s' is not found or is not unique", tag));
            }

            result = nodes.item(0).getTextContent();
        }

        return result;
    }

    @Override
    Request newRequest(String methodName, String responseName) {
        return new SoapEnvelopeBuilder(methodName, responseName);
    }

    /**
     * connectionID is read from DeviceSync.credentials when the builder is created, so credentials
     * must be set before newRequest; unlike addParam values, it is not escaped.
     */
    class SoapEnvelopeBuilder extends Request {
        private StringBuilder params = new StringBuilder(this.wrapElement("connectionID", DeviceSync.credentials.connectionId.toString()));

        SoapEnvelopeBuilder(String methodName, String responseName) {
            super(methodName, responseName);
        }

        /**
         * Only the method element declares the namespace; the parameter elements inside it inherit
         * it as their default namespace.
         */
        private String wrapWithNamespace(String name, String content) {
            String template = "<%s xmlns=\"http://www.vendor.example/Protocols/ProtocolTestSupport/V1\">%s</%s>";
            Object[] args = new Object[]{name, content, name};
            return String.format(template, args);
        }

        /**
         * Element names are not escaped, and parameters follow connectionID in the order they are
         * added; returning this allows chained calls.
         */
        @Override
        Request addParam(String name, Object value) {
            // String.valueOf turns a null value into the text "null". The value is escaped, so a
            // name such as "Fish & Chips" stays element text.
            this.params.append(this.wrapElement(name, TextUtils.htmlEncode(String.valueOf(value))));
            return this;
        }

        @Override
        Object invoke() {
            String body = this.params.toString();
            return String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>%s</soap:Body></soap:Envelope>", this.wrapWithNamespace(this.getMethodName(), body));
        }

        /**
         * Content is inserted verbatim, so any escaping has to happen in the caller.
         */
        private String wrapElement(String name, String content) {
            String template = "<%s>%s</%s>";
            Object[] args = new Object[]{name, content, name};
            return String.format(template, args);
        }
    }
}
