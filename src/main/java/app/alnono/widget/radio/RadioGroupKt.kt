package app.alnono.widget.radio
