// Highlights of a text in the conjugation page, in spans of class MyAppHighlight.
function MyApp_HighlightAllOccurencesOfString(text) {
    MyApp_RemoveAllHighlights();
    if (text.length > 0) {
        MyApp_HighlightIn(document.body, text.toLowerCase());
    }
}

function MyApp_HighlightIn(node, text) {
    if (node.nodeType == Node.TEXT_NODE) {
        var index = node.nodeValue.toLowerCase().indexOf(text);
        if (index >= 0) {
            var match = node.splitText(index);
            var rest = match.splitText(text.length);
            var span = document.createElement('span');
            span.className = 'MyAppHighlight';
            match.parentNode.replaceChild(span, match);
            span.appendChild(match);
            MyApp_HighlightIn(rest, text);
        }
    } else if (node.nodeType == Node.ELEMENT_NODE && node.nodeName != 'SCRIPT' && node.className != 'MyAppHighlight') {
        var children = Array.prototype.slice.call(node.childNodes);
        for (var i = 0; i < children.length; i++) {
            MyApp_HighlightIn(children[i], text);
        }
    }
}

function MyApp_RemoveAllHighlights() {
    var spans = document.querySelectorAll('span.MyAppHighlight');
    for (var i = 0; i < spans.length; i++) {
        var parent = spans[i].parentNode;
        parent.replaceChild(spans[i].firstChild, spans[i]);
        parent.normalize();
    }
}
