#!/usr/bin/env python3
"""Stand-in for the web site that hosts the viewer applet.

It serves the page files (the JNLP, a params JSON, an image, an annotations XML) from
stubs/site/, the signed jars from a folder, and takes the viewer's annotation upload: a
multipart form POST with imageID, userID, annotName and annotFile. The XML is stored as
<annotName>.xml in the data folder, served back under /saved/, and the answer is a short text.

Settings (environment): SITE_PORT (default 8765), SITE_JARS (folder of the jars to serve,
default target/signed), SITE_DATA (folder for saved files, default a new temporary folder).
"""
import email.parser
import email.policy
import http.server
import os
import re
import tempfile

HERE = os.path.dirname(os.path.abspath(__file__))
PAGES = os.path.join(HERE, "site")
PORT = int(os.environ.get("SITE_PORT", "8765"))
JARS = os.environ.get("SITE_JARS", os.path.join(HERE, "..", "target", "signed"))
DATA = os.environ.get("SITE_DATA") or tempfile.mkdtemp(prefix="site-")
TYPES = {".jnlp": "application/x-java-jnlp-file", ".json": "application/json",
         ".xml": "text/xml", ".png": "image/png", ".jar": "application/java-archive"}


def parse_form(content_type, body):
    """Returns the form's fields by name: text for plain fields, bytes for files."""
    # The viewer's boundary holds "*", which the parser takes only in quotes.
    content_type = re.sub(r'boundary=([^";]+)', r'boundary="\1"', content_type)
    message = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + body)
    fields = {}
    for part in message.iter_parts():
        name = part.get_param("name", header="content-disposition")
        data = part.get_payload(decode=True)
        fields[name] = data if part.get_filename() else data.decode("latin-1")
    return fields


class Site(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        path = self.path.split("?")[0]
        name = os.path.basename(path)
        if path.startswith("/jars/"):
            folder = JARS
        elif path.startswith("/saved/"):
            folder = DATA
        else:
            folder = PAGES
        file = os.path.join(folder, name)
        if not name or not os.path.isfile(file):
            return self.answer(404, "Not found: " + path)
        with open(file, "rb") as f:
            data = f.read()
        if name.endswith(".jnlp"):
            data = data.replace(b"$BASE", ("http://localhost:%d/" % PORT).encode())
        self.answer(200, data, TYPES.get(os.path.splitext(name)[1], "application/octet-stream"))

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        try:
            fields = parse_form(self.headers.get("Content-Type", ""), body)
            name = re.sub(r"[^\w.-]", "_", fields["annotName"]) or fields["imageID"]
            xml = fields["annotFile"]
        except (KeyError, TypeError, ValueError) as ex:
            return self.answer(400, "Bad upload: %s" % ex)
        with open(os.path.join(DATA, name + ".xml"), "wb") as f:
            f.write(xml)
        self.answer(200, "Saved %s for image %s, user %s (%d bytes)."
                    % (name, fields.get("imageID"), fields.get("userID"), len(xml)))

    def answer(self, status, data, kind="text/plain"):
        if isinstance(data, str):
            data = data.encode()
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    print("site on port %d, saving to %s" % (PORT, DATA), flush=True)
    http.server.ThreadingHTTPServer(("127.0.0.1", PORT), Site).serve_forever()
