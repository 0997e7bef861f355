-- Load before MysqlHelper's inserts.
CREATE TABLE fba_download (
    version INT, shortname VARCHAR(64), BoardROM VARCHAR(128), fullname VARCHAR(255), fullnameW VARCHAR(255),
    Manufacturer VARCHAR(128), System VARCHAR(64), ReleaseDate VARCHAR(32), Players INT,
    url VARCHAR(512), url_backup VARCHAR(512), file_size BIGINT, tag1 INT
);
