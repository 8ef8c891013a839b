// Text size of the conjugation page: level n from 1 to 9, where 4 is the normal size.
function escalaLetra(n) {
    document.body.style.fontSize = (40 + 15 * n) + '%';
}
